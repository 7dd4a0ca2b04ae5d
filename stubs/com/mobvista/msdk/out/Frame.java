// Stand-in for the MobVista SDK's Frame (a group of campaigns); the stand-in never loads frames.
package com.mobvista.msdk.out;

public class Frame {
}
