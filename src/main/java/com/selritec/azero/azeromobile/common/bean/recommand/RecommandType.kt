/*
 * Categories a MainItem can carry: music, news, digitalCharacter or other.
 */
package com.selritec.azero.azeromobile.common.bean.recommand

enum class RecommandType {
    music, news, digitalCharacter, other
}
