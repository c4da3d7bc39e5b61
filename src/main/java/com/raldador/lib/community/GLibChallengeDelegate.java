/*
 * Empty interface taken by GLibCommunity.setChallengeDelegate, whose default ignores it.
 */
package com.raldador.lib.community;

public interface GLibChallengeDelegate {
}
