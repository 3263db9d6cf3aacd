/*
 * A toolbar view that inflates a layout with a back button and a title. Its starting title comes
 * from the LoginModuleToolBar XML attribute, and back clicks go to a listener the caller sets.
 * Until setOnBackClickListener is called, tapping back does nothing.
 */
package com.ixreria.yunke.widght

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixreria.yunke.R
import com.ixreria.yunke.utils.Logger

class ModuleToolBar(context: Context, attrs: AttributeSet) :RelativeLayout(context, attrs){

    // 标题
    private var titleView: TextView? = null

    // 返回按钮点击回调
    private var backClickListener: (() -> Unit)? = null



    init {
        // The layout is inflated into this view, so the findViewById calls below can find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.toolbar_login_module, this)
        val backView = findViewById<ImageView>(R.id.back)
        titleView = findViewById(R.id.title)

        // The listener field is read at click time, so a listener set after construction still
        // takes effect.
        backView.setOnClickListener(this::onBackClicked)


        // 处理title
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginModuleToolBar)
        // It is null when the XML does not set it.
        val title = typedArray.getString(R.styleable.LoginModuleToolBar_title)
        Logger.log("LoginModuleToolBar", title ?: "")
        titleView?.text = title
        // The TypedArray is recycled only after the title has been read, and it must not be used
        // after this call.
        typedArray.recycle()
    }

    /**
     * The clicked view is ignored; only the stored callback is run, and only if one has been set.
     */
    private fun onBackClicked(view: View?) {
        if (null != backClickListener) {
            backClickListener!!()
        }
    }

    fun setOnBackClickListener(backClick: () -> Unit) {
        backClickListener = backClick
    }

    /**
     * Passing null clears the title text.
     */
    fun setTitle(title: String?) {
        titleView?.text = title
    }
}
