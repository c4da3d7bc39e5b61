/*
 * Empty type taken by GLibCommunity.submitChallengeScore, whose default ignores it.
 */
package com.raldador.lib.community;

public class GLibChallengeScoreData {
}
