/*
 * Package-private callback that gives its single method a changed directory path.
 */
package com.libs.common.file;

interface OnPathChangedListener {
	public void onChanged(String path);
}
