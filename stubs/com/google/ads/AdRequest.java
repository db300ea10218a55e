// Stand-in for the old AdMob SDK, which no registry serves: an ad request that carries nothing.
package com.google.ads;

public class AdRequest {
}
