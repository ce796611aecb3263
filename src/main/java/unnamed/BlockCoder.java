/*
 * Holds a block coder's settings. The constructor takes image dimensions, levels, tile and
 * quantization settings, fixes a few constant values, derives a row-block count and bit-count
 * sizes through BitCounts, and binds a BlockEncoder to a new BitBuffer. All fields are private and
 * are set only in the constructor.
 */
package unnamed;

class BlockCoder{

    //Variables set in constructor

    private BitBuffer bitBuffer;
    private BlockEncoder encoder;
    private int width, height, depth, blockSize;
    private int logWidth, logHeight, logDepth, logArea, logDepthOut, logAreaOut, logWidthOut;
    private int sampleCount, rowBlocks;
    private int threshold;
    private byte shiftP, shiftQ, shiftR;
    private int[] quantTable;
    private int area, quantStepSize, tileSize, levels, depthOut, widthOut, heightOut, passes, tileCount;

    public BlockCoder(int sampleCount, int width, int height, int depth, int levels, int widthOut, int heightOut, int tileCount, int quantStepSize, int tileSize, int passes, int[] quantTable){

        //Initialize values
        this.threshold = 40;
        this.shiftP = 3;
        this.shiftQ = 4;
        this.shiftR = 5;
        this.blockSize = 64;
        this.sampleCount = sampleCount;
        // depthOut takes the input depth rather than a separate output value, so depth and
        // depthOut start out equal.
        this.depthOut = depth;
        this.widthOut = widthOut;
        this.heightOut = heightOut;
        this.tileCount = tileCount;
        this.tileSize = tileSize;

        //Initialize arguments
        this.width = width;
        this.height = height;
        this.area = width * height;
        this.quantTable = quantTable;
        this.levels = levels;
        this.passes = passes;
        this.quantStepSize = quantStepSize;

        //Initialize calculated fields
        this.rowBlocks = (int) Math.ceil(height / 128.0);
        this.logWidth = BitCounts.bitsToByteCount(sampleCount);
        this.depth = depth;
        this.logDepth = BitCounts.bitsToLongCount(sampleCount);
        this.logDepthOut = BitCounts.bitsToByteCount(depth);
        this.logWidthOut = BitCounts.bitsToByteCount(width);
        this.logArea = BitCounts.bitsToLongCount(area);
        this.logAreaOut = BitCounts.bitsToByteCount(area);
        this.logHeight = BitCounts.bitsToByteCount(height);

        //Initialize the buffer and encoder
        this.bitBuffer = new BitBuffer(1);
        this.encoder = new BlockEncoder(bitBuffer, sampleCount).reset(0);

    }




}
