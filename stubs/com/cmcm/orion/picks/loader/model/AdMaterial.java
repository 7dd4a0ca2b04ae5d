// Stand-in for the Orion ad server's creative material.
package com.cmcm.orion.picks.loader.model;

public class AdMaterial {
}
