// Stand-in for the kotlinx.android.synthetic properties of layout activity_app_phone_bind (the Kotlin
// Android Extensions plugin is not available): plain extension properties over findViewById.
package kotlinx.android.synthetic.main.activity_app_phone_bind

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.norreza.employer.android.R

val Activity.cet_phone: EditText get() = findViewById<EditText>(R.id.cet_phone)
val Activity.cet_code: EditText get() = findViewById<EditText>(R.id.cet_code)
val Activity.tv_code: TextView get() = findViewById<TextView>(R.id.tv_code)
val Activity.tv_bind: TextView get() = findViewById<TextView>(R.id.tv_bind)
