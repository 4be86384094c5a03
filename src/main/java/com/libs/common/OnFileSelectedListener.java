/*
 * Callback that receives the chosen file as its directory and file name.
 */
package com.libs.common;

public interface OnFileSelectedListener {
    public void onSelected(String directory, String fileName);
}
