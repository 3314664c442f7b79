/*
 * Hosts the birth-year confirmation screen: once the user is ready it adds the confirmation
 * fragment, and start opens the screen from any context.
 */
package pdb.app.im.birth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pdb.app.common.BaseUserActivity
import unnamed.FragmentLauncher

class BirthConfirmActivity :BaseUserActivity() {



    override fun onUserReady(
        savedInstanceState: Bundle?
    ) {

        // Skipped on restore so the fragment re-created by the system is not added a second time.
        if (savedInstanceState == null) FragmentLauncher.addFragment(this,BirthConfirmFragmentFragment(), tag = null)
    }



    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,BirthConfirmActivity::class.java))
        }
    }
}
