package cn.gov.brinevo.gpcclient.utils

interface ShareCallback {
    /** code 0: the share sheet was opened; a negative code: it was not, msg says why. */
    fun onResult(code: Int, msg: String)
}
