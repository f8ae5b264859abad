// Stand-in for the AdMob banner SDK's AdRequest: a request with no targeting, sent to no server.
package com.google.ads;

public class AdRequest
{
}
