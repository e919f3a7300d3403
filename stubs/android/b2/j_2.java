// Stand-in for Google Mobile Ads' LoadAdError (and AdError): the stand-in ads always load, so none
// is ever made.
package b2;

public final class j_2 {
}
