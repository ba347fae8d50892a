/*
 * Wraps a CrMemberInfo with hand-up and award state and orders wrappers for listing. Sorting puts
 * higher online values first, then orders by the category of the nickname's first character, then
 * by the name itself.
 */
package cn.galsalor.classinsdk.classroom.model

import cn.galsalor.protocol.model.CrMemberInfo
import java.text.Collator
import java.util.Locale

class CrMerberEx(val info: CrMemberInfo) : Comparable<CrMerberEx> {
    var memberInfo: CrMemberInfo? = null
    var isHandUp = false// 是否举手
    var awardNum = 0//学生得多少颗奖

    override fun compareTo(other: CrMerberEx): Int {
        return when {
            //比较在线与离线
            this.info.online > other.info.online -> -1
            this.info.online < other.info.online -> 1
            else -> {
                //进行姓名的比较
                val a = info.nickname
                val b = other.info.nickname

                val ca = CharArray(2)
                // Both nicknames must be non-empty, since indexing [0] and substring(0, 1) throw
                // on an empty string.
                ca[0] = a.toLowerCase()[0]
                ca[1] = b.toLowerCase()[0]
                val arr = arrayOf(a.substring(0, 1), b.substring(0, 1))
                //将汉字、数字、英文字符分开判断 1为其他 2为数字 3为汉字 4为英文字母
                val flag = intArrayOf(1, 1)
                // Classes by first character: the Han range gives 3, a to z after lowercasing
                // gives 4, 1 to 9 gives 2, and anything else gives 1, including '0'.
                for (i in 0..1) {
                    flag[i] = when {
                        "[\\u4e00-\\u9fbb]+".toRegex().matches(arr[i]) -> {
                            3
                        }
                        (ca[i] in 'a'..'z') -> 4
                        (ca[i] in '1'..'9') -> 2
                        else -> 1
                    }
                }
                //同类则进行名字比较 不同类根据定义大小比较
                if (flag[0] == 3 && flag[1] == 3) {
                    // Two names starting with Han characters are ordered by the Chinese-locale
                    // Collator.
                    Collator.getInstance(Locale.CHINESE).compare(a, b)
                } else if (flag[0] == flag[1]) {
                    // Names of the same non-Han class compare case-sensitively. Names of different
                    // classes sort by class difference, so other < digit < Han < letter.
                    a.compareTo(b, false)
                } else flag[0] - flag[1]
            }
        }
    }
}
