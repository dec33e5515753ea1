// Stand-in for the photo picker library's callback: answers the picked image's file path, or null.
package com.cai.android.photo

interface PhotoCallback<T> {
    fun onResult(result: T?)
}
