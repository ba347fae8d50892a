/*
 * Hands out increasing ints from an atomic counter starting at 0; the companion's single instance
 * gives one process-wide sequence, used for heartbeat ids.
 */
package app.obvotix

import java.util.concurrent.atomic.AtomicInteger

class SequenceGenerator {
    private val counter = AtomicInteger()
    fun nextId(): Int {
        return counter.getAndIncrement()
    }

    companion object {
        private val instance = SequenceGenerator()

        fun nextId(): Int {
            return instance.nextId();
        }
    }
}
