package com.syvinor.tq.model.entity

/** A page of jokes as the jokes server answers it: {"data":{"jokes":[{"content":"…"}]}}. */
class HaHaModel {
    var data: DataBean = DataBean()

    class DataBean {
        var jokes: List<JokesBean>? = emptyList()

        class JokesBean {
            var content: String? = null
        }
    }
}
