package com.syvinor.tq.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Runs work off the main thread, one task at a time. */
object FileExecutor {
    private val pending = LinkedBlockingQueue<Runnable>()
    private val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, pending)

    fun execute(task: Runnable) = executor.execute(task)

    /** Drops the tasks that have not started yet. */
    fun removeAll() = pending.clear()
}
