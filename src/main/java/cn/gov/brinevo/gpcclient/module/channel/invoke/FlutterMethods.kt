/*
 * Names of the Dart-side methods that FlutterInvoker calls over the method channel; each string
 * must match the handler name in Flutter exactly, case included.
 */
package cn.gov.brinevo.gpcclient.module.channel.invoke

const val GO_BACK = "goBack"

const val QUERY_IM_MESSAGE_STATUS = "queryIMMessageStatus"

const val DEVICE_BIND = "bindDevice"

const val ENTER_IM_SESSION = "enterIMSessionScene"

const val ENTER_MESSAGE_SCENE = "enterMessagesScene"

/**
 * The value ends in a lowercase "view", unlike the Kotlin helper enterCommonWebView.
 */
const val ENTER_H5WEB = "enterCommonWebview"

const val REFRESH_H5 = "refreshCommonWebview"

const val REPORT_CUSTOM_EVENT = "onEventCustomReport"

const val EVENT_ON_NOTIFICATION = "onNotification"

const val EVENT_ON_NOTIFICATION_OPENED = "onNotificationOpened"

const val EVENT_OPEN_PUSH = "openPush"

const val RECV_OPERATOR_PUSH_NOTICES = "recvOperatorPushNotices"

const val SWITCH_TAB = "switchTab"
