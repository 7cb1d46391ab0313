// Stand-in for the host SDK's marker of the home activity, handed to GlobalAdsControl.
package com.shouhuclean.adsstatecommonshop.listener

interface MainActivityProgressListener
