/*
 * Three constants, DOWNLOAD, PREVIEW and BOTH, with no fields or behavior.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

public enum Type {
    DOWNLOAD, PREVIEW, BOTH,
}
