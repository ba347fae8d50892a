/*
 * Lazy log message for a foot path send, built only when invoked.
 */
package cn.galsalor.logic.log

import cn.galsalor.protocol.model.MoleFootPath

internal class FootPathLog(val path: MoleFootPath): Function0<String> {
    override fun invoke(): String {
        return  "===》 Send FootPath Data $path"
    }

}
