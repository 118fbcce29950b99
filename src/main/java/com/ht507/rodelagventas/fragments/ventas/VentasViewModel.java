/*
 * Holds one LiveData string set to fixed text in the constructor and exposed read-only through
 * getText; VentasFragment obtains an instance but never calls getText.
 */
package com.ht507.rodelagventas.fragments.ventas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class VentasViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public VentasViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
