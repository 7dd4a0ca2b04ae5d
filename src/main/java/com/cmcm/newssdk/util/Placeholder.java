/*
 * Empty package-private class with no members or behavior.
 */
package com.cmcm.newssdk.util;

class Placeholder {
}
