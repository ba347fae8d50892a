/*
 * Holds one value of type T and pushes each non-null assignment to registered observers, which it
 * keeps only through weak references. Assigning data runs the delegate: every live observer is
 * called first, and only then is the value stored. observer() drops cleared references before it
 * adds the new one.
 */
package cn.galsalor.logic

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DataObservable<T> {
    internal val observers = HashSet<WeakReference<DataObserver<T>>>()

    /**
     * While observers run, data still returns the previous value. Assigning null notifies nobody
     * and only clears the stored value.
     */
    var data: T? by ObservableDelegate<T> { value ->
        observers.forEach {
            val observer = it.get()
            // A collected observer is skipped here, and its entry is removed on the next
            // observer() call.
            if (null == observer) {
                // 当前被回收状态（置入待回收状态），抛弃本次事件
            } else {
                observer.onChanged(value)
            }
        }
    }

    private fun clearNullReference() {
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (null == next.get()) {
                iterator.remove()
            }
        }
    }

    /**
     * Each call adds a new entry, because WeakReference compares by identity, so registering the
     * same observer twice makes it notified twice.
     */
    fun observer(observer: DataObserver<T>) {
        clearNullReference()
        // 这里使用弱引用，且在后期通过方法清理无效引用
        observers.add(WeakReference(observer))
    }

    fun release() {
        data = null
    }

    /**
     * 属性委托：赋予非空值时先回调 onChanged，再保存该值
     */
    private class ObservableDelegate<T>(private val onChanged: (T) -> Unit) : ReadWriteProperty<Any?, T?> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            return value
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            value?.let {
                this.onChanged(it)
            }
            this.value = value
        }
    }
}
