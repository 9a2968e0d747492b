// Stand-in for data binding's runtime (androidx.databinding), which no registry serves here.
package androidx.databinding

import android.app.Activity
import android.view.View

abstract class ViewDataBinding protected constructor(val root: View)

object DataBindingUtil {
    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        // Inflating with no parent drops the root's layout attributes, which the real utility
        // keeps.
        val root = activity.layoutInflater.inflate(layoutId, null)
        activity.setContentView(root)
        val name = activity.resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        @Suppress("UNCHECKED_CAST")
        return Class.forName("${activity.packageName}.databinding.${name}Binding")
            .getConstructor(View::class.java)
            .newInstance(root) as T
    }
}
