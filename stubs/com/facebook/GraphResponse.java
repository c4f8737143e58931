// Stand-in for Facebook core (sign-in not rebuilt): the answer of a Graph request; none is ever made.
package com.facebook;

public class GraphResponse {
}
