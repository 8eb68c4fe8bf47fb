/*
 * Back-key hook. LiveFragment implements it by popping the back stack and returning true.
 */
package com.cyrilix.bideshi;

public interface IOnBackPressed {
     boolean onBackpressed();
}
