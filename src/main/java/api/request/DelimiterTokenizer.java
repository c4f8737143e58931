/*
 * Tokenizer state is a cursor, position, into input that becomes -1 once the end is passed, plus
 * tokenReady, which marks that the current step yields an empty token instead of a substring.
 * advanceToken moves one step and reports whether that step yields a token. nextToken,
 * hasMoreTokens and countTokens loop on it until a step changes neither position nor tokenReady,
 * which means the input is exhausted. hasMoreTokens and countTokens restore the cursor afterwards.
 * countTokens caches its result in cachedCount, which nextToken decrements and every setter
 * clears.
 */
package api.request;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Splits a string on two sets of delimiter characters. Characters in delimiters only
 * separate tokens; characters in extraDelimiters are also returned as tokens of their own.
 * With returnDelimiters set, empty tokens between adjacent delimiters are returned too.
 */
public class DelimiterTokenizer implements Enumeration {
    protected String delimiters;
    protected String extraDelimiters;
    protected String input;
    /**
     * Start index used to detect a leading delimiter when returnDelimiters is set; setString sets
     * it to 0.
     */
    protected int length;
    protected int limit;
    /**
     * Highest character in either delimiter set; any character above it is rejected without
     * searching the sets.
     */
    protected char maxDelimiterChar;
    protected int position;
    protected boolean tokenReady;
    protected boolean returnDelimiters;
    /**
     * Number of remaining tokens when known, negative when it must be recounted.
     */
    protected int cachedCount;

    public DelimiterTokenizer(String text, String delimiters) {
        this(text, delimiters, null);
    }

    public DelimiterTokenizer(String text, String delimiters, String extraDelimiters) {
        this(text, delimiters, extraDelimiters, false);
    }

    public DelimiterTokenizer(String text, String delimiters, String extraDelimiters, boolean returnDelimiters) {
        setDelimiters(delimiters, extraDelimiters);
        setString(text);
        setReturnDelimiters(returnDelimiters);
    }

    /**
     * Scans from index to the end for the first character in either set and returns its index, or
     * -1 if there is none. index must be below length, since charAt is read before the end check;
     * for "ab,c" with "," findDelimiter(1) returns 2.
     */
    private int findDelimiter(int index) {
        while (true) {
            char current = this.input.charAt(index);
            if (current > this.maxDelimiterChar || ((this.delimiters == null || this.delimiters.indexOf(current) == -1) && (this.extraDelimiters == null || this.extraDelimiters.indexOf(current) == -1))) {
                if (index == this.length - 1) {
                    return -1;
                }
                index++;
            } else {
                return index;
            }
        }
    }

    private void setDelimiters(String delimiters, String extraDelimiters) {
        this.delimiters = delimiters;
        this.extraDelimiters = extraDelimiters;
        // In the constructor this runs before setString, which then sets limit again.
        this.limit = this.position == -1 ? this.length : this.position;
        this.maxDelimiterChar = (char) 0;
        if (delimiters != null) {
            for (int i = 0; i < delimiters.length(); i++) {
                if (this.maxDelimiterChar < delimiters.charAt(i)) {
                    this.maxDelimiterChar = delimiters.charAt(i);
                }
            }
        }
        if (extraDelimiters != null) {
            for (int i = 0; i < extraDelimiters.length(); i++) {
                if (this.maxDelimiterChar < extraDelimiters.charAt(i)) {
                    this.maxDelimiterChar = extraDelimiters.charAt(i);
                }
            }
        }
        this.cachedCount = -1;
    }

    // Moves one step ahead; returns true when the step yields a token (an empty one when tokenReady is set).
    private boolean advanceToken() {
        // With returnDelimiters, a delimiter at the start yields one leading empty token. An empty
        // input (position -1, length and limit 0) yields a single empty token, where without
        // returnDelimiters it yields none.
        if (this.returnDelimiters && !this.tokenReady && (this.limit == this.position || (this.position == -1 && this.length == this.limit))) {
            if (this.length == this.limit) {
                this.tokenReady = true;
                return true;
            }
            char first = this.input.charAt(this.position);
            if ((first <= this.maxDelimiterChar && this.delimiters != null && this.delimiters.indexOf(first) != -1) || (this.extraDelimiters != null && this.extraDelimiters.indexOf(first) != -1)) {
                this.tokenReady = true;
                return true;
            }
        }
        if (this.position != -1) {
            char current = this.input.charAt(this.position);
            // Two adjacent delimiters after the start yield an empty token between them;
            // tokenReady then stops the same pair from matching again on the next step.
            if (this.returnDelimiters && !this.tokenReady && this.position > this.limit) {
                char previous = this.input.charAt(this.position - 1);
                if (current <= this.maxDelimiterChar && previous <= this.maxDelimiterChar
                        && ((this.delimiters != null && this.delimiters.indexOf(current) != -1) || (this.extraDelimiters != null && this.extraDelimiters.indexOf(current) != -1))
                        && ((this.delimiters != null && this.delimiters.indexOf(previous) != -1) || (this.extraDelimiters != null && this.extraDelimiters.indexOf(previous) != -1))) {
                    this.tokenReady = true;
                    return true;
                }
            }
            // For a non-delimiter at position, the token runs to the next delimiter: in "ab,c" the
            // cursor moves from 0 to 2 and nextToken returns substring(0, 2), "ab".
            int nextDelimiter = this.position < this.length - 1 ? findDelimiter(this.position + 1) : -1;
            if (current > this.maxDelimiterChar || ((this.delimiters == null || this.delimiters.indexOf(current) == -1) && (this.extraDelimiters == null || this.extraDelimiters.indexOf(current) == -1))) {
                this.position = nextDelimiter;
                this.tokenReady = false;
                return true;
            }
            // An extra delimiter becomes a one-character token: the cursor moves just past it, so
            // in "a+b" nextToken returns "+".
            if (this.extraDelimiters != null && this.extraDelimiters.indexOf(current) != -1) {
                this.tokenReady = false;
                this.position = this.position < this.length - 1 ? this.position + 1 : -1;
                return true;
            }
            // A plain delimiter is skipped without yielding a token.
            this.tokenReady = false;
            this.position = this.position < this.length - 1 ? this.position + 1 : -1;
            return false;
        }
        // Once past the end, a trailing delimiter yields one final empty token, so with
        // returnDelimiters and "," the input ",a,,b," gives "", "a", "", "b", "".
        if (this.returnDelimiters && !this.tokenReady && this.length > 0) {
            char last = this.input.charAt(this.length - 1);
            if ((last <= this.maxDelimiterChar && this.delimiters != null && this.delimiters.indexOf(last) != -1) || (this.extraDelimiters != null && this.extraDelimiters.indexOf(last) != -1)) {
                this.tokenReady = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the token-yielding steps through the rest of the input, then restores the cursor, so
     * no tokens are consumed.
     */
    public int countTokens() {
        if (this.cachedCount >= 0) {
            return this.cachedCount;
        }
        int savedPosition = this.position;
        boolean savedTokenReady = this.tokenReady;
        boolean found = advanceToken();
        int lastPosition = savedPosition;
        int count = 0;
        boolean lastTokenReady = savedTokenReady;
        while (true) {
            if (this.position != lastPosition || this.tokenReady != lastTokenReady) {
                if (found) {
                    count++;
                }
                lastPosition = this.position;
                lastTokenReady = this.tokenReady;
                found = advanceToken();
            } else {
                this.position = savedPosition;
                this.tokenReady = savedTokenReady;
                this.cachedCount = count;
                return count;
            }
        }
    }

    public void setString(String text) {
        if (text != null) {
            this.input = text;
            this.length = text.length();
            this.tokenReady = false;
            this.position = this.length > 0 ? 0 : -1;
            this.limit = 0;
            this.cachedCount = -1;
            return;
        }
        throw new NullPointerException();
    }

    public void setReturnDelimiters(boolean returnDelimiters) {
        this.cachedCount = -1;
        this.returnDelimiters = returnDelimiters;
    }

    /**
     * A cached count answers at once; otherwise it steps forward only to the first token-yielding
     * step and then restores the cursor.
     */
    public boolean hasMoreTokens() {
        if (this.cachedCount == 0) {
            return false;
        }
        if (this.cachedCount > 0) {
            return true;
        }
        int savedPosition = this.position;
        boolean savedTokenReady = this.tokenReady;
        boolean found = advanceToken();
        int lastPosition = savedPosition;
        boolean lastTokenReady = savedTokenReady;
        while (this.position != lastPosition || this.tokenReady != lastTokenReady) {
            if (found) {
                this.position = savedPosition;
                this.tokenReady = savedTokenReady;
                return true;
            }
            lastPosition = this.position;
            lastTokenReady = this.tokenReady;
            found = advanceToken();
        }
        this.position = savedPosition;
        this.tokenReady = savedTokenReady;
        return false;
    }

    /**
     * Steps until one yields a token; a step that changes nothing throws NoSuchElementException. A
     * token with tokenReady set is "", otherwise it is the text from the old cursor to the new
     * one, or to the end when the cursor became -1.
     */
    public String nextToken() {
        String token;
        int start;
        boolean found;
        do {
            start = this.position;
            boolean previousTokenReady = this.tokenReady;
            found = advanceToken();
            if (this.position == start && this.tokenReady == previousTokenReady) {
                throw new NoSuchElementException();
            }
        } while (!found);
        // Keeps a cached count in step; from -1 it goes further negative and so stays unknown.
        this.cachedCount--;
        if (this.tokenReady) {
            token = "";
        } else {
            token = this.input.substring(start, this.position == -1 ? this.length : this.position);
        }
        return token;
    }

    /**
     * The array is sized by countTokens before the loop consumes the tokens, so the loop fills it
     * exactly.
     */
    public String[] getAllTokens() {
        String[] tokens = new String[countTokens()];
        int i = 0;
        while (hasMoreTokens()) {
            tokens[i] = nextToken();
            i++;
        }
        return tokens;
    }

    /**
     * The Enumeration methods delegate to the token methods, so each element is a String token.
     */
    @Override
    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    @Override
    public Object nextElement() {
        return nextToken();
    }
}
