/*
 * Holds one LiveData string, set once in the constructor, and exposes it read-only through getText
 * for observers.
 */
package com.ht507.rodelagventas.fragments.encuesta;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class EncuestaViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public EncuestaViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
