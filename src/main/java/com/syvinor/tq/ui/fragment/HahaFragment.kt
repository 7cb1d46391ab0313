/*
 * Shows jokes in a horizontal, one-item-per-page list that loads more pages as the user swipes to
 * the end. Setup starts in onFragmentViewCreated: attachActivity configures the list and calls
 * requestList. requestList fetches and parses a page on FileExecutor and sends the result as a
 * Message to a main-looper Handler. The Handler's what codes are 1 for a parsed page, 2 for an
 * empty response or any exception, and -1 to show the no-network view. The Handler appends to
 * mList, switches between the noWifi view and the list, and rolls back page when a page fails or
 * comes back empty. A banner ad is shown separately in onViewCreated when
 * GlobalAdsControl.isPublic() is true.
 */
package com.syvinor.tq.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.syvinor.tq.StringFog
import com.syvinor.tq.adapter.HahaAdapter
import com.syvinor.tq.databinding.FragmentHahaBinding
import com.syvinor.tq.model.entity.HaHaModel
import com.syvinor.tq.model.viewmodel.other.HahaViewModel
import com.syvinor.tq.net.HttpClient
import com.syvinor.tq.utils.FileExecutor
import com.shouhuclean.adsstatebaidupit.temp.FAdsBanner
import com.shouhuclean.adsstatebaidupit.temp.FAdsBannerListener
import com.shouhuclean.adsstatebaidupit.temp.FAdsBannerSize
import com.shouhuclean.adsstatebaidupit.temp.FAdsInterstitial
import com.shouhuclean.adsstatebaidupit.temp.LogUtils
import com.shouhuclean.shohu.adstate.GlobalAdsControl
import com.utils.library.ui.AbstractBaseFragment
import com.utils.library.utils.dismissProgressloadDialog
import com.utils.library.utils.showProgressLoadDialog

class HahaFragment : AbstractBaseFragment<FragmentHahaBinding, HahaViewModel>() {
    /**
     * Holds every joke loaded so far, across all pages; the adapter is always handed this whole
     * list rather than only the newest page.
     */
    var mList: MutableList<HaHaModel.DataBean.JokesBean> = ArrayList()
    val mHahaAdapter: HahaAdapter by lazy { HahaAdapter() }
    private val pageSize = 10
    /**
     * One-based page number. It is raised before each load-more request and lowered again if that
     * page fails or is empty, so the next swipe retries the same page: a failed page 3 sets it
     * back to 2, and the next swipe asks for 3 again.
     */
    private var page = 1
    /**
     * Swings horizontally from 10% left to 10% right of the parent's width, with no vertical
     * movement.
     */
    val handAnimation: TranslateAnimation by lazy {
        TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, -0.1f,  //动画的起始点X坐标
            Animation.RELATIVE_TO_PARENT, 0.1f,  //动画的末端点X坐标
            Animation.ABSOLUTE, 0f,  //动画的起始点Y坐标
            Animation.ABSOLUTE, 0f //动画的末端点Y坐标
        )
    }
    /**
     * Bound to the main looper so the UI updates run on the main thread, although requestList
     * sends its messages from an executor thread.
     */
    private var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: android.os.Message) {
            // The loading dialog is closed before the view check, so it is dismissed even when the
            // result arrives after the view is gone.
            dismissProgressloadDialog(this@HahaFragment);
            if (this@HahaFragment.view == null) return

            if (msg.what == -1) {
                binding.noWifi.visibility = View.VISIBLE
                binding.hahaLrv.visibility = View.GONE
            } else if (msg.what == 1) {
                binding.noWifi.visibility = View.GONE
                binding.hahaLrv.visibility = View.VISIBLE
                // requestList puts the parsed jokes list into obj for what == 1.
                var jokes = msg.obj as List<HaHaModel.DataBean.JokesBean>
                if (jokes.isNotEmpty()) {
                    mList.addAll(jokes)
                    mHahaAdapter.setList(mList)
                    // Only the first page attaches the adapter and plays the swipe hint; later
                    // pages just refresh the adapter's list.
                    if(page==1) {
                        binding.hahaLrv.adapter = mHahaAdapter
                        binding.tips.visibility = View.VISIBLE
                        // 500 ms per run with repeatCount 4 gives 5 runs, alternating direction
                        // because of REVERSE, so about 2500 ms pass before onAnimationEnd hides
                        // the tips view.
                        handAnimation.duration = 500
                        handAnimation.repeatCount = 4
                        handAnimation.repeatMode = Animation.REVERSE
                        handAnimation.interpolator = LinearInterpolator()
                        handAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {

                            }

                            override fun onAnimationEnd(animation: Animation) {
                                binding.tips.visibility = View.GONE
                            }

                            override fun onAnimationRepeat(animation: Animation) {

                            }
                        })
                        binding.hand.setAnimation(handAnimation)
                        Toast.makeText(requireContext(), StringFog.decrypt(""), Toast.LENGTH_LONG).show()
                    }
                }else{
                    // An empty page leaves the list unchanged and rolls back the page counter; on
                    // page 1 the counter stays at 1.
                    if (page > 1) page--
                    Toast.makeText(requireContext(), StringFog.decrypt(""), Toast.LENGTH_LONG).show()

                }
            } else if (msg.what == 2) {
                // On failure, the no-network view is shown only if nothing has loaded yet;
                // otherwise the already loaded jokes stay visible.
                if (page > 1) page--
                if (mList.isEmpty()) {
                    binding.noWifi.visibility = View.VISIBLE
                    binding.hahaLrv.visibility = View.GONE
                } else {
                    binding.noWifi.visibility = View.GONE
                    binding.hahaLrv.visibility = View.VISIBLE
                }
            }
        }
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            // Updated by onScrolled on every scroll step; true only when the latest horizontal
            // movement had a positive dx.
            var isSlidingToLast = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当不滚动时
                // 获取最后一个完全显示的ItemPosition
                val manager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItem = manager!!.findLastCompletelyVisibleItemPosition()
                // More is loaded only when scrolling has stopped, the last item is fully visible
                // and the last movement went forward. For example, with 10 items the last
                // completely visible position must be 9.
                val totalItemCount = manager.itemCount
                // 判断是否滚动到底部，并且是向右滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && isSlidingToLast) {
                    //加载更多功能的代码
                    page++
                    requestList(page, pageSize)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //大于0 说明向左拉
                isSlidingToLast = dx > 0
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The banner is requested only when GlobalAdsControl.isPublic() returns true; a failed
        // load is ignored.
        if (GlobalAdsControl.isPublic()) {
            FAdsBanner().show(
                activity as Activity,
                StringFog.decrypt(""),
                FAdsBannerSize.BANNER_300X250,
                binding.adsLayout,
                object :
                    FAdsBannerListener {
                    override fun onAdReady() {
                        binding.container.invalidate()
                    }

                    override fun onAdClicked() {
                        binding.container.invalidate()
                    }

                    override fun onAdFailed(error: String) {
                    }
                });
        }
    }

    private fun attachActivity() {
        // Horizontal and not reversed, so a forward swipe gives a positive dx, which the scroll
        // listener relies on.
        val mLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.hahaLrv.layoutManager = mLayoutManager
        binding.hahaLrv.addOnScrollListener(onScrollListener)
        // Makes each fling settle on a single item, so the list pages through jokes one at a time.
        PagerSnapHelper().attachToRecyclerView(binding.hahaLrv)
        binding.tips.setOnClickListener { tipClick() }
        // Every message the handler receives dismisses this dialog, whatever the result.
        showProgressLoadDialog(this)
        requestList(page, pageSize)
    }

    /*** 请求数据*/
    private fun requestList(page: Int, pageSize: Int) {
        FileExecutor.execute {
            try {
                // The network call and JSON parsing run here, off the main thread.
                val response = HttpClient.init().haha().requestHaha(page,pageSize)
                LogUtils.e(StringFog.decrypt(""), StringFog.decrypt("") + response)

                if (!TextUtils.isEmpty(response) ) {
                    val hahaModel = Gson().fromJson(response, HaHaModel::class.java)

                    val message = android.os.Message()
                    message.what = 1 //返回值
                    // If jokes is null, the !! throws, and the catch below turns it into message
                    // 2.
                    message.obj = hahaModel.data.jokes!!
                    handler.sendMessage(message)
                } else if (TextUtils.isEmpty(response)) {
                    // An empty response is handled the same as an exception: the page is rolled
                    // back, and the no-network view appears only when nothing is loaded.
                    handler.sendEmptyMessage(2)
                } else {
                    handler.sendEmptyMessage(-1)
                }
            } catch (e: Exception) {
                handler.sendEmptyMessage(2)
            }
        }
    }

    private fun tipClick() {
        // Cancels the hint animation and hides the tips at once, without waiting for the animation
        // to end.
        handAnimation.cancel()
        binding.tips.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls removeAll on the same shared executor that requestList uses.
        FileExecutor.removeAll()
        FAdsInterstitial.onDestroy()
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHahaBinding? {
        // Inflates with the fragment's own layoutInflater; the container argument is not used.
        return FragmentHahaBinding.inflate(layoutInflater)
    }

    /**
     * List setup and the first page request start from this callback.
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        attachActivity()
    }

    override fun getViewModel(): Class<HahaViewModel> {
        return HahaViewModel::class.java
    }
}
