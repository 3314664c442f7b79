package pdb.app.base.toast

import androidx.lifecycle.MutableLiveData
import unnamed.ToastConfig

/** The toast event shared by all activities; each config is shown once (see ToastConfig.isShown). */
class SingleToastLiveEvent : MutableLiveData<ToastConfig>()
