package cn.galsalor.logic

import java.lang.ref.WeakReference

internal class ObserverNotifier(
    private val observable: DataObservable
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        // Observers are held weakly. Any already collected are skipped but left in the collection.
        val iterator = observable.observers.iterator()
        while (iterator.hasNext()) {
            iterator.next().get()?.onChanged(data)
        }
    }

}
