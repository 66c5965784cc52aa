// Stand-in for the kotlinx.android.synthetic properties of layout employer_activity_app_login (the
// Kotlin Android Extensions plugin is not available): plain extension properties over findViewById.
package kotlinx.android.synthetic.main.employer_activity_app_login

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norreza.employer.android.R

val Activity.cet_username: EditText get() = findViewById<EditText>(R.id.cet_username)
val Activity.cet_password: EditText get() = findViewById<EditText>(R.id.cet_password)
val Activity.cet_graphics_code: EditText get() = findViewById<EditText>(R.id.cet_graphics_code)
val Activity.ll_code: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_code)
val Activity.iv_code: ImageView get() = findViewById<ImageView>(R.id.iv_code)
val Activity.iv_check: ImageView get() = findViewById<ImageView>(R.id.iv_check)
val Activity.tv_ffxy: TextView get() = findViewById<TextView>(R.id.tv_ffxy)
val Activity.tv_login: TextView get() = findViewById<TextView>(R.id.tv_login)
val Activity.tv_phone_login: TextView get() = findViewById<TextView>(R.id.tv_phone_login)
val Activity.tv_forget_password: TextView get() = findViewById<TextView>(R.id.tv_forget_password)
val Activity.ll_more_login: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_more_login)
val Activity.iv_qq: ImageView get() = findViewById<ImageView>(R.id.iv_qq)
val Activity.iv_wechat: ImageView get() = findViewById<ImageView>(R.id.iv_wechat)
val Activity.iv_weibo: ImageView get() = findViewById<ImageView>(R.id.iv_weibo)
