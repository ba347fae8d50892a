/*
 * Callbacks receiving the whole requested permission array after a result.
 */
package cn.galsalor.permission

interface PermissionListener {
    fun onGranted(permissions: Array<out String>)
    fun onDenied(permissions: Array<out String>)
}
