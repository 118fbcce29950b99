/*
 * Holds one LiveData string, set to a fixed text when the model is created, for the quote screen
 * to observe.
 */
package com.ht507.rodelagventas.fragments.quote;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class QuoteViewModel extends ViewModel
{
    private MutableLiveData<String> mText;
    public QuoteViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
