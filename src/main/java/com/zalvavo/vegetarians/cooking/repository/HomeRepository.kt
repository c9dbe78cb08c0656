package com.zalvavo.vegetarians.cooking.repository

import android.content.Context
import com.zalvavo.vegetarians.cooking.R
import java.net.URLEncoder

/**
 * Builds the URL of each request to the recipe server, whose address is the api_base_url setting.
 */
class HomeRepository private constructor(private val baseUrl: String) {

    /** The drawer's menu: MenuLeftModel. */
    fun getMenuRequest(): String = baseUrl + "get_list_cate_menu"

    /** The home's recipes: HomeModel. */
    fun getHomeUrl(): String = baseUrl + "get_home"

    /** A JSON array holding the recipe, empty for an unknown id. */
    fun getFoodDetail(id: String?): String = baseUrl + "get_food_detail?id=" + encode(id)

    /** A page of the recipes whose names hold query: ListFoodModel. */
    fun search(query: String, limit: Int, offset: Int): String =
        baseUrl + "search?q=" + encode(query) + "&limit=" + limit + "&offset=" + offset

    /** A page of a category's recipes: ListFoodModel. */
    fun getCategoryFoods(categoryId: String?, limit: Int, offset: Int): String =
        baseUrl + "get_list_food?cate_id=" + encode(categoryId) + "&limit=" + limit + "&offset=" + offset

    /** The app's config: AppConfig. */
    fun getConfigUrl(): String = baseUrl + "get_config"

    private fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")

    companion object {
        private var instance: HomeRepository? = null

        fun getInstance(context: Context): HomeRepository =
            instance ?: HomeRepository(context.applicationContext.getString(R.string.api_base_url)).also { instance = it }
    }
}
