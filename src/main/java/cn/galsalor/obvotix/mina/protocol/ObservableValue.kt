/*
 * Property delegate that runs the callback for each non-null assignment before storing the value,
 * so the getter still returns the old value during the callback; assigning null only clears it.
 */
package cn.galsalor.obvotix.mina.protocol

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 属性委托：赋予非空值时先回调 onChanged，再保存该值
 */
class ObservableValue<T : Any>(private val onChanged: (T) -> Unit) : ReadWriteProperty<Any?, T?> {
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
