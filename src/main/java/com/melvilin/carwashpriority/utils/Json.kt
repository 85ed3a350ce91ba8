/*
 * Loads a JSON array from either an asset file or a raw resource, reading the whole text and
 * closing the stream through use. Any failure, whether a missing file or malformed JSON, yields an
 * empty JSONArray, so callers cannot tell an error apart from an empty list.
 */
package com.melvilin.carwashpriority.utils

import android.content.Context
import org.json.JSONArray

class Json {
    companion object {
        fun readFromFile(context: Context, fileName: String): JSONArray {
            return try {
                val jsonString = context.assets.open(fileName).bufferedReader().use {
                    it.readText()
                }
                // A file whose top level is a JSON object rather than an array also throws here
                // and ends up as an empty array.
                JSONArray(jsonString)
            } catch (e: Exception) {
                JSONArray()
            }
        }

        fun readFromResources(context: Context, resource: Int): JSONArray {
            return try {
                val jsonString = context.resources.openRawResource(resource).bufferedReader().use {
                    it.readText()
                }
                JSONArray(jsonString)
            } catch (e: Exception) {
                JSONArray()
            }
        }
    }
}
