/*
 * Bottom sheet inflated from the internet layout; its only wired button, btnOk, dismisses it and
 * does nothing else.
 */
package com.fenrevik.happyrakshabandhangifapp.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenrevik.happyrakshabandhangifapp.R

/**
 * Tells that there is no internet connection; its button closes it.
 */
class RakhiFvsInternetBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.rakhifvsbottomsheet_internet, container, false)
        view.findViewById<View>(R.id.btnOk).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        /**
         * Each call builds a new sheet; none is cached.
         */
        fun getInstance(): RakhiFvsInternetBottomSheetDialog = RakhiFvsInternetBottomSheetDialog()
    }
}
