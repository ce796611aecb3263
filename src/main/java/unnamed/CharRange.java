package unnamed;

class CharRange {
    private final char rangeStart;
    private final int startIndex;

    private char rangeEnd;

    CharRange(char start, char end, int startIndex) {
        rangeStart = start;
        rangeEnd = end;
        this.startIndex = startIndex;
    }

    public boolean tryAppend(char start, char end, int startIndex) {
        if (start == rangeEnd + '\u0001' && startIndex == this.startIndex + rangeEnd - rangeStart + '\u0001') {
            rangeEnd = end;
            return true;
        }
        return false;
    }

    public int indexOf(char c) {
        if (rangeStart <= c && c <= rangeEnd) {
            return startIndex + c - rangeStart;
        }
        return -1;
    }
}
