/*
 * Callback that DataObservable calls with each non-null value assigned.
 */
package cn.galsalor.logic

interface DataObserver<T> {
    fun onChanged(data: T)
}
