// Stand-in for the uni-app runtime that hosts a UTS plug-in (the host program, not served by any registry here).
// The UTS values the plug-in builds and the JS side reads.
package io.dcloud.uts

/** A JS array of the arguments. */
fun <T> _uA(vararg items: T): ArrayList<T> = arrayListOf(*items)

/** A JS object literal. */
fun _uO(vararg entries: Pair<String, Any?>): UTSJSONObject = UTSJSONObject().apply {
    entries.forEach { (key, value) -> values[key] = value }
}

/** A JS Map, built from [key, value] pairs. */
class Map<K, V>(entries: List<List<Any?>>) {
    private val values = LinkedHashMap<K, V>()

    init {
        @Suppress("UNCHECKED_CAST")
        entries.forEach { values[it[0] as K] = it[1] as V }
    }

    fun get(key: K): V? = values[key]
}

open class UTSObject

/** A JS object: its keys, and the fields of a subclass, are read by name. */
open class UTSJSONObject {
    internal val values = LinkedHashMap<String, Any?>()

    operator fun get(key: String): Any? {
        if (values.containsKey(key)) return values[key]
        var type: Class<*> = javaClass
        while (type != UTSJSONObject::class.java) {
            type.declaredFields.firstOrNull { it.name == key }?.let {
                it.isAccessible = true
                return it.get(this)
            }
            type = type.superclass
        }
        return null
    }
}

/** A JS function as Kotlin sees it. */
class UTSCallback(private val function: (List<Any?>) -> Any?) {
    operator fun invoke(vararg args: Any?): Any? = function(args.toList())
}
