/*
 * Base activity that sets a subclass-built view binding as its content view, creates a typed view
 * model and then calls the subclass hook onCreated. It also provides toolbar, status-bar and
 * navigation-bar helpers. Toolbar views are looked up lazily by id, so they resolve only after
 * onCreate has set the content view. onRefresh and onLoadMore flip the shared isRefresh flag,
 * which subclasses read to tell a reload from a next-page request. startActivity tags each
 * outgoing intent with this class's simple name, and a started activity reads that tag back
 * through fromActivityClassName.
 */
package com.utils.library.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.custom.dynamic.uicomponents.DynamicDialogFragment
import com.shouhuclean.adsstatebaidupit.temp.UserGuideManager
import com.utils.library.R
import com.utils.library.refresh.listener.OnCLoadMoreListener
import com.utils.library.refresh.listener.OnCRefreshListener
import com.utils.library.utils.StatusBarUtil
import com.utils.library.utils.isEmptyOrNull
import com.utils.library.utils.ktxGetColor
import com.utils.library.viewmodel.AbstractViewModel
import com.utils.library.widget.dialogPop.SimpleProgressDialog
import kotlin.LazyThreadSafetyMode

abstract class AbstractBaseActivity<VB : ViewBinding, VM : AbstractViewModel> : AppCompatActivity(),
    View.OnClickListener,
    BaseContract.BaseView,
    OnCRefreshListener,
    OnCLoadMoreListener {

    /**
     * The lookup runs once and its result is cached, even a null one, so first access must come
     * after setContentView in onCreate.
     */
    protected val mToolbar by lazy(LazyThreadSafetyMode.NONE) { findViewById<Toolbar>(R.id.m_toolbar) }

    protected val mToolbarBack by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.toolbar_back) }

    protected val mToolbarRight by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.toolbar_action) }

    protected val mToolbarTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.toolbar_title) }


    /**
     * Intent extra key written by startActivity and read by fromActivityClassName.
     */
    protected val EXTRA_PARENT_ACTIVITY_CLASS_NAME = "Base_Extra_ParentActivityClassName"

    protected val PAGESIZE = 20
    /**
     * The callback returns false, so messages still reach the handler's normal dispatch; onDestroy
     * clears everything pending on it.
     */
    val mHandler = Handler(Looper.getMainLooper()) {
        false
    }


    /**
     * True after onRefresh and false after onLoadMore; it starts true so the first load counts as
     * a refresh.
     */
    protected var isRefresh = true

    /**
     * Built on first access, which onCreate forces through setContentView(binding.root), before
     * onCreated runs.
     */
    val binding by lazy { setBindinglayout() }

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes; its class comes from getViewModel.
     */
    val mViewmodel by lazy { ViewModelProvider(this).get(getViewModel()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        observeViewmodelEvent()
        // Runs after the content view is set, so subclass code can already use binding and the
        // toolbar views.
        onCreated(savedInstanceState)
        //新手指引的监听。
        UserGuideManager.observeUserGuideModule(this@AbstractBaseActivity)

    }

    protected abstract fun setBindinglayout(): VB

    protected fun getRightToolbarIcon(): TextView {
        // Making the view visible is a side effect of every call.
        mToolbarRight.visibility = View.VISIBLE
        return mToolbarRight
    }


    /**
     * app的状态栏和所有该结构导航栏颜色
     * 排除特例 ： 个人主页状态栏覆盖半屏，抖音整个状态栏覆盖，QQ也是 搜索
     *
     *
     * 默认使用： 主色调，
     * 白色背景 相关页面： 白色
     */
    protected fun setToolbarStatusColor(colorResource: Int) {
        mToolbar.setBackgroundColor(ktxGetColor(this, colorResource))
        setStatusbarThemeColor(colorResource)
        // The title is always set to white, whatever colorResource is.
        mToolbarTitle.setTextColor(ktxGetColor(this, R.color.white))
    }


    /**
     * 状态栏 深色主题实现
     */
    protected open fun setStatuBarTheme() {
        setStatusbarThemeColor()
    }


    /**
     * 透明状态栏 样式实现
     */
    protected open fun translucentStatusBar(needTranslucentStatus: Boolean = true) {
        //需要背景 full的 不设置该属性
        if (needTranslucentStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Cutout mode exists only from API 28; short-edges lets the window draw into the notch
            // area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
        } else {
            // The non-translucent path falls back to a primary-colored status bar.
            setStatuBarTheme()
        }
    }

    /**
     * 获取状态栏高度
     */
    protected fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looks up the framework dimen by name and returns 0 when the id is not found.
        if (resourceId > 0) result = resources.getDimensionPixelSize(resourceId)
        return result
    }

    protected open fun translucentNavigationBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)//透明 bottom 虚拟导航栏
    }


    /**
     * 状体栏的样式改变,参数设置可以修改系统状态栏的颜色主题
     * 未传颜色时使用主色调
     */
    protected fun setStatusbarThemeColor(colorResource: Int = 0) {
        // API 23 and up also gets dark mode, API 21–22 only gets the color, and older versions are
        // left unchanged. A colorResource of 0 means colorPrimary, as in a call with no argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(
                this,
                ktxGetColor(this, if (colorResource == 0) R.color.colorPrimary else colorResource),
                1
            )
            StatusBarUtil.setDarkMode(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) StatusBarUtil.setColor(
            this,
            ktxGetColor(this, if (colorResource == 0) R.color.colorPrimary else colorResource),
            1
        )
    }

    open override fun onRefresh() {
        isRefresh = true
    }

    open override fun onLoadMore() {
        isRefresh = false

    }

    protected abstract fun getViewModel(): Class<VM>

    protected fun initToolbar(titleResouceStr: String = "", isNeedBack: Boolean = true, titleResourceId: Int = 0) {
        var titleStr = titleResouceStr
        // A positive resource id wins over the string: initToolbar("A", titleResourceId =
        // R.string.x) shows R.string.x's text.
        if (titleResourceId > 0) {
            titleStr = resources.getString(titleResourceId)
        }
        initToolbar(titleStr, isNeedBack)
    }

    private fun initToolbar(titleResouce: String, isNeedBack: Boolean) {
        mToolbarTitle.text = titleResouce

        // When false, the back view gets no listener, and its visibility is left as it is.
        if (isNeedBack) {
            mToolbarBack.setOnClickListener{
                finish()
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        //再保存的时候移除即可。
        outState.remove("Android:support:fragments")
    }


    /**
     * 子类实现，在初始化相应变量和监听后，进行使用
     *
     *
     * savedInstanceState 不为空： recreate activity 或者后台被kill 已经不支持了
     */
    protected abstract fun onCreated(savedInstanceState: Bundle?)


    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so none of them runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View) {

    }

    protected fun setViewClickListener(vararg views: View?) {
        for (view in views) {
            // Every view is routed to this activity's onClick, and a null entry throws a
            // NullPointerException.
            view!!.setOnClickListener(this)
        }
    }

    /**
     * 观察viewmodel事件
     */
    private fun observeViewmodelEvent() {
        //UI相关的监听
    }

    override fun startActivity(intent: Intent?) {
        /**
         * 各个 activity 跳转 添加 告知下一个的跳转来源
         */
        intent?.putExtra(EXTRA_PARENT_ACTIVITY_CLASS_NAME, javaClass.simpleName)

        // A null intent is passed on untagged; otherwise the extra holds a value such as
        // "MainActivity".
        super.startActivity(intent)
    }

    fun startActivityWithFinished(clz: Class<out AppCompatActivity>) {
        // Replaces this activity's own intent with the new one before starting it, then finishes
        // so this screen leaves the back stack.
        intent = Intent(this, clz)
        startActivity(intent)
        finish()
    }

    protected val fromActivityClassName: String
        get() {
            // Returns "" when the extra is missing or empty, so callers never get null.
            var activityname = intent.getStringExtra(EXTRA_PARENT_ACTIVITY_CLASS_NAME)
            if (isEmptyOrNull(activityname)) activityname = ""
            return activityname!!
        }
    /**
     * Held for subclasses; nothing here creates, shows or dismisses this dialog or persuadeDialog.
     */
    var simple_loading_dialog: SimpleProgressDialog? = null



    var persuadeDialog: DynamicDialogFragment? = null
}
