/*
 * Collects user feedback: the user picks one of five category buttons, types up to 500 characters
 * of content plus a link, and the toolbar's right action hands everything to a chooser. onClick
 * highlights the tapped category and stores its label in emailSubject, which is the only state it
 * shares with contactUs. contactUs reads emailSubject and both text fields only at send time, so
 * categories and text can be changed in any order before sending. A TextWatcher keeps a character
 * counter in step with the content field.
 */
package com.syvinor.tq.ui.activity.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.syvinor.tq.R
import com.syvinor.tq.StringFog
import com.syvinor.tq.databinding.ActivityFeedbackBinding
import com.syvinor.tq.utils.common.Throttler
import com.shouhuclean.adsstatebaidupit.temp.getSubChannel
import com.utils.library.ui.AbstractBaseActivity
import com.utils.library.viewmodel.AbstractViewModel

import java.text.MessageFormat

/**
 * The view binding comes from setBindinglayout and the view model class from getViewModel; no
 * custom view model logic is used here.
 */
class FeedbackActivity :
    AbstractBaseActivity<ActivityFeedbackBinding, AbstractViewModel>() {

    /**
     * Null until a category button is tapped, then the visible label of the last tapped button;
     * contactUs replaces a null or empty value with R.string.sort_suggest_text.
     */
    private var emailSubject: String? = null
    /**
     * Built with 3000 and consulted only in the sort_other branch of onClick.
     */
    private val throttler = Throttler(3000)
    /**
     * After each update it stays in 0..10: at 10 a frequent tap raises it to 11, which is then set
     * back to 0.
     */
    private var rapidTapCount = 0

    /**
     * Sets up the toolbar title and right action, registers the five category views for clicks,
     * shows the sub channel, then attaches the counter watcher and the length cap to the content
     * field.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        initToolbar("", false, R.string.feedback)
        getRightToolbarIcon().setText(R.string.default_toolbar_action)
        // This right toolbar action is the only path that calls contactUs and sends anything.
        mToolbarRight.setOnClickListener { contactUs() }
        setViewClickListener(
            binding.sortSuggest,
            binding.sortStuck,
            binding.sortDelete,
            binding.sortClean,
            binding.sortOther
        )

        // The sub channel text is written only when it is non-empty, so an empty value leaves the
        // layout's own text in place.
        val subChannel = getSubChannel()
        if (!TextUtils.isEmpty(subChannel)) {
            binding.subChannel.text = subChannel
        }
        // Of the three callbacks, only onTextChanged does any work; the other two are required by
        // the interface.
        binding.feedContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // The length is read from the field itself, not from charSequence, and is passed
                // as the only argument to the decrypted pattern.
                binding.feedContentCount.text =
                    MessageFormat.format(
                        StringFog.decrypt(""),
                        binding.feedContent.text.length
                    )
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        // Assigning filters replaces any filters already on the field, so this 500 cap is the only
        // limit; the counter therefore never shows more than 500.
        binding.feedContent.filters = arrayOf(
            InputFilter.LengthFilter(500)
        )

    }

    /**
     * Inflates the generated binding from this activity's layoutInflater.
     */
    override fun setBindinglayout(): ActivityFeedbackBinding =  ActivityFeedbackBinding.inflate(layoutInflater)

    override fun getViewModel(): Class<AbstractViewModel> = AbstractViewModel::class.java

    /**
     * Each branch gives the tapped button a blue background and white text, and resets the other
     * four to a white background and black text, so exactly one category looks selected. A new
     * category button must be added to the reset lines of every branch, or two buttons can stay
     * blue. Views with other ids are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sort_suggest -> {
                binding.sortSuggest.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_rectangle_btn_blue
                )
                binding.sortClean.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortDelete.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortOther.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortStuck.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortSuggest.setTextColor(resources.getColor(R.color.white))
                binding.sortClean.setTextColor(resources.getColor(R.color.black))
                binding.sortDelete.setTextColor(resources.getColor(R.color.black))
                binding.sortOther.setTextColor(resources.getColor(R.color.black))
                binding.sortStuck.setTextColor(resources.getColor(R.color.black))
                // The subject is the button's on-screen label, so changing that label text in the
                // layout also changes the subject that is sent.
                emailSubject = binding.sortSuggest.text.toString()
            }
            R.id.sort_stuck -> {
                binding.sortStuck.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_rectangle_btn_blue
                )

                binding.sortClean.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortDelete.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortOther.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortSuggest.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)

                binding.sortStuck.setTextColor(resources.getColor(R.color.white))
                binding.sortClean.setTextColor(resources.getColor(R.color.black))
                binding.sortDelete.setTextColor(resources.getColor(R.color.black))
                binding.sortOther.setTextColor(resources.getColor(R.color.black))
                binding.sortSuggest.setTextColor(resources.getColor(R.color.black))
                emailSubject = binding.sortStuck.text.toString()
            }

            R.id.sort_other -> {
                binding.sortOther.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_rectangle_btn_blue
                )

                binding.sortStuck.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortDelete.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortClean.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortSuggest.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)

                binding.sortOther.setTextColor(resources.getColor(R.color.white))
                binding.sortStuck.setTextColor(resources.getColor(R.color.black))
                binding.sortDelete.setTextColor(resources.getColor(R.color.black))
                binding.sortClean.setTextColor(resources.getColor(R.color.black))
                binding.sortSuggest.setTextColor(resources.getColor(R.color.black))
                // Apart from the tap counting below, this branch matches the others.
                emailSubject = binding.sortOther.text.toString()
                // Counts rapid taps; the counter wraps back to 0 after 10
                if (throttler.isTestFrequent) {
                    rapidTapCount++
                    if (rapidTapCount > 10) {
                        rapidTapCount = 0
                    }
                } else {
                    // A tap that is not counted as frequent restarts the count, so only an
                    // unbroken run of frequent taps adds up.
                    rapidTapCount = 0
                }
            }
            R.id.sort_delete -> {
                binding.sortDelete.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_rectangle_btn_blue
                )

                binding.sortStuck.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortOther.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortClean.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortSuggest.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)

                binding.sortDelete.setTextColor(resources.getColor(R.color.white))
                binding.sortStuck.setTextColor(resources.getColor(R.color.black))
                binding.sortOther.setTextColor(resources.getColor(R.color.black))
                binding.sortClean.setTextColor(resources.getColor(R.color.black))
                binding.sortSuggest.setTextColor(resources.getColor(R.color.black))
                emailSubject = binding.sortDelete.text.toString()
            }
            R.id.sort_clean -> {
                binding.sortClean.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_rectangle_btn_blue
                )

                binding.sortStuck.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortOther.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortDelete.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)
                binding.sortSuggest.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_rectangle_btn_white)

                binding.sortClean.setTextColor(resources.getColor(R.color.white))
                binding.sortStuck.setTextColor(resources.getColor(R.color.black))
                binding.sortOther.setTextColor(resources.getColor(R.color.black))
                binding.sortDelete.setTextColor(resources.getColor(R.color.black))
                binding.sortSuggest.setTextColor(resources.getColor(R.color.black))
                emailSubject = binding.sortClean.text.toString()
            }
        }
    }


    /**
     * Builds an intent whose action, data URI and extra keys all come from StringFog.decrypt. It
     * adds one recipient, the subject, and a body formatted from the content and link fields, then
     * starts the intent through a chooser.
     */
    private fun contactUs() {
        // TextUtils.isEmpty is true for both null and "", so a user who never tapped a category
        // still gets a subject.
        if (TextUtils.isEmpty(emailSubject)) {
            emailSubject = getString(R.string.sort_suggest_text)
        }
        try {
            val intent = Intent(StringFog.decrypt(""))
            intent.data = Uri.parse(StringFog.decrypt(""))
            // The recipient is passed as an array holding the single string
            // R.string.contact_us_email.
            intent.putExtra(
                StringFog.decrypt(""),
                arrayOf(getString(R.string.contact_us_email))
            )
            intent.putExtra(StringFog.decrypt(""), emailSubject)
            // Both fields are read at send time, so an empty field is passed to the format as an
            // empty string, not skipped.
            val text = binding.feedContent.text.toString()
            val link = binding.feedLink.text.toString()
            // The content is the first format argument and the link the second.
            var sendContent = MessageFormat.format(
                StringFog.decrypt(""), text,
                link
            )
            intent.putExtra(StringFog.decrypt(""), sendContent)
            // The chooser title comes from R.string.create_chooser_title.
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.create_chooser_title)
                )
            )
        } catch (e: Exception) {
            // Any exception thrown while building or starting the intent ends here; it shows a
            // long toast and is not logged or rethrown.
            Toast.makeText(this, R.string.email_client_not_available, Toast.LENGTH_LONG).show()
        }
    }
}
