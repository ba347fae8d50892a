/*
 * Builds the error line for a processor that threw, joining the engine tag and the exception
 * message.
 */
package app.obvotix

internal class ProcessorErrorLogger(private val exception:Exception,
                                    private val parent:MessageHandler) :()->String  {
    override fun invoke(): String {
        return parent.engine.tag + " processor handle exception " + exception.message
    }
}
