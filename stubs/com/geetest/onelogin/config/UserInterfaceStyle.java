// Stand-in for the GeeTest carrier one-click login SDK (a sign-in service): the auth page's light/dark style.
package com.geetest.onelogin.config;

public enum UserInterfaceStyle { LIGHT, DARK, UNSPECIFIED }
