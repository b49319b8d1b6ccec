/*
 * MainItem subtype whose id is fixed, so only url, type, audioUrl and index vary.
 */
package com.selritec.azero.azeromobile.common.bean.recommand

class MusicRecommand(url: String, type: RecommandType, audioUrl: String, index: Int) : MainItem("", url, type, audioUrl, index) {

}
