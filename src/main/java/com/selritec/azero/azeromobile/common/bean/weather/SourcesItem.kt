package com.selritec.azero.azeromobile.common.bean.weather

import com.selritec.azero.azeromobile.common.bean.audio.Source

/** An image source of a weather payload: the same {url} entry as the audio template's art sources. */
typealias SourcesItem = Source
