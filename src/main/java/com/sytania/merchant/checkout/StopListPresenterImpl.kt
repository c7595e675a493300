/*
 * Loads the menu for the stop list and flips single dishes between available and unavailable,
 * keeping the last loaded menu in memory. A view can attach and detach at any time. On attach it
 * receives the current progress state and the cached rows, and the menu is fetched only when
 * nothing is cached yet. Loading and toggling both set the loading flag, clear the rows and show
 * progress at the start, and both replace the cache from a fresh getCategories call. All
 * subscriptions live in one composite that onDestroy disposes.
 */
package com.sytania.merchant.checkout

import com.sytania.merchant.data.ErrorHandler
import com.sytania.merchant.data.MerchantRepository
import com.sytania.merchant.data.model.response.CategoriesList
import com.sytania.merchant.data.model.response.Category
import com.sytania.merchant.data.model.response.DishStopList

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

import okhttp3.ResponseBody

import timber.log.Timber

class StopListPresenterImpl(
        private val repository: MerchantRepository,
        private val errorHandler: ErrorHandler,
        private val foregroundScheduler: Scheduler,
        private val ioScheduler: Scheduler,
        private val computationScheduler: Scheduler
) : StopListPresenter {

    /**
     * After onDestroy disposes this composite, any later add is disposed at once, so a toggle
     * requested after destroy never runs.
     */
    private val disposables = CompositeDisposable()

    private var view: StopListView? = null

    /**
     * True from subscription until doFinally of either request. applyViewState uses it to restore
     * progress on reattach, and loadMenu uses it to skip a second load.
     */
    private var loading: Boolean = false

    /**
     * First holds the categories with unavailable dishes removed; second holds those unavailable
     * dishes. It stays null until the first successful load, which is what makes attachView start
     * one.
     */
    private var cachedData: Pair<List<Category>, List<DishStopList>>? = null

    override fun attachView(view: StopListView) {
        this.view = view
        applyViewState(view)
        if (cachedData == null)
            loadMenu()
    }

    override fun detachView() {
        view = null
    }

    override fun onDestroy() {
        view = null
        disposables.dispose()
    }

    override fun onStopButtonClicked(dish: DishStopList, position: Int) {
        view?.showConfirmDialog(dish, position)
    }

    override fun toggleDish(dish: DishStopList, position: Int) {
        Timber.e("dish " + dish.name)
        // defer builds the enable or disable request only on subscription, reading isAvailable at
        // that moment. On success the menu is fetched again, and the whole result becomes the new
        // cache.
        disposables.add(Single.defer { toggleDishRequest(dish) }
                .flatMap { reloadMenu(it) }
                .subscribeOn(ioScheduler)
                .observeOn(foregroundScheduler)
                .doOnSubscribe { onToggleStarted(it) }
                .doFinally { onToggleFinished() }
                .subscribe({ onMenuReloaded(it) }, { onToggleError(it) }))
    }

    private fun applyViewState(view: StopListView) {
        if (loading)
            view.showProgress()
        else
            view.hideProgress()
        pushCachedData(view)
    }

    private fun loadMenu() {
        // A load already running, for example one started before a detach and reattach, is not
        // duplicated; its result still arrives through onMenuLoaded.
        if (loading)
            return
        disposables.add(buildMenuSingle()
                .subscribeOn(ioScheduler)
                .observeOn(foregroundScheduler)
                .doOnSubscribe { onLoadStarted(it) }
                .doFinally { onLoadFinished() }
                .subscribe({ onMenuLoaded(it) }, { onMenuError(it) }))
    }

    private fun onLoadStarted(disposable: Disposable) {
        loading = true
        view?.run {
            clearList()
            showProgress()
        }
    }

    private fun onLoadFinished() {
        loading = false
        view?.hideProgress()
    }

    private fun onMenuLoaded(loaded: Pair<List<Category>,List<DishStopList>>) {
        cachedData = loaded
        // No clearList is needed here, because onLoadStarted already cleared the rows of the view
        // attached at that time. A view attached later got no cached rows, since the cache was
        // still null.
        view?.showStopList(loaded.first, loaded.second)
    }

    private fun onMenuError(e: Throwable) {
        view?.showError(errorHandler.toErrorInfo(e).message)
    }

    /**
     * The response body is ignored; this step only makes the reload wait for a successful toggle.
     */
    private fun reloadMenu(result: ResponseBody): SingleSource<Pair<List<Category>, List<DishStopList>>> {
        return buildMenuSingle()
    }

    private fun buildMenuSingle(): Single<Pair<List<Category>,List<DishStopList>>> {
        // extractDisabledDishes runs on the computation scheduler, not on the thread the
        // repository answered on.
        return repository.getCategories()
                .observeOn(computationScheduler)
                .map { extractDisabledDishes(it) }
    }

    // Moves unavailable dishes out of their subcategories into a separate list
    private fun extractDisabledDishes(categoriesList: CategoriesList): Pair<List<Category>, List<DishStopList>> {
        // Changes the repository's lists in place. A subcategory with [A available, B unavailable,
        // C available] is left as [A, C], and B is appended to the disabled list, which keeps
        // category, subcategory and dish order.
        val disabledDishes = mutableListOf<DishStopList>()
        for (category in categoriesList.categories) {
            for (subcategory in category.subcategories) {
                val iter = (subcategory.dishes as MutableList<DishStopList>).listIterator()
                while (iter.hasNext()) {
                    val dish = iter.next()
                    if (!dish.isAvailable) {
                        disabledDishes.add(dish)
                        // Removing through the iterator keeps the traversal valid while the list
                        // shrinks.
                        iter.remove()
                    }
                }
            }
        }
        return Pair(categoriesList.categories, disabledDishes)
    }

    private fun onMenuReloaded(result: Pair<List<Category>,List<DishStopList>>) {
        cachedData = result
        // A view attached mid-request already shows the cached rows, so they are replaced.
        view?.let { pushCachedData(it) }
    }

    private fun onToggleStarted(disposable: Disposable) {
        loading = true
        view?.run {
            clearList()
            showProgress()
        }
    }

    private fun onToggleFinished() {
        loading = false
        view?.hideProgress()
    }

    private fun onToggleError(e: Throwable) {
        // The start cleared the rows; the menu held from before comes back.
        view?.let { pushCachedData(it) }
        view?.showError(errorHandler.toErrorInfo(e).message)
    }

    private fun toggleDishRequest(dish: DishStopList): SingleSource<ResponseBody> {
        // The current flag picks the call: an available dish is disabled, and an unavailable one
        // is enabled.
        return if (dish.isAvailable)
            repository.disableDish(dish.id)
        else
            repository.enableDish(dish.id)
    }

    /**
     * Does nothing before the first successful load. Otherwise it always clears before showing,
     * since showStopList only appends.
     */
    private fun pushCachedData(view: StopListView) {
        cachedData?.let { data ->
            view.run {
                clearList()
                showStopList(data.first, data.second)
            }
        }
    }

}
