/*
 * Holds one LiveData string set to fixed text in the constructor and exposed read-only through
 * getText; RecoverFragment obtains an instance but never calls getText.
 */
package com.ht507.rodelagventas.fragments.recover;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RecoverViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public RecoverViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment" );
    }

    public LiveData<String> getText() {
        return mText;
    }
}
