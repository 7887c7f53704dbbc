/*
 * Bottom sheet whose Exit button dismisses it and then calls finishAffinity. That call finishes
 * the host activity together with the activities below it in the task that share its affinity.
 * Cancel only dismisses.
 */
package com.fenrevik.happyrakshabandhangifapp.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenrevik.happyrakshabandhangifapp.R

/**
 * Asks whether to leave the app: Exit closes it, Cancel closes the sheet.
 */
class RakhiFvsExitBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.rakhifvsbottomsheet_exit, container, false)
        view.findViewById<View>(R.id.btnExit).setOnClickListener {
            dismiss()
            requireActivity().finishAffinity()
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        /**
         * Builds a new sheet on each call rather than returning a shared one.
         */
        fun getInstance(): RakhiFvsExitBottomSheetDialog = RakhiFvsExitBottomSheetDialog()
    }
}
