/*
 * Runs audio data through a chain of buffer processors, where each active stage reads the previous
 * stage's output. flush() resets every configured processor, keeps the ones that report themselves
 * active, and sizes outputBuffers to match, so activeProcessors and outputBuffers share indexes.
 * queueInput() keeps passing data from the caller's buffer down the chain until a full pass makes
 * no progress, and isEnded() checks the last stage. outputBuffers starts empty, so the chain
 * carries nothing until flush() has run.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AudioProcessorChain {
   public final FixedList processors;
   public final ArrayList activeProcessors;
   /**
    * Holds the latest output of each active stage, at the same index as in activeProcessors; the
    * last slot is the chain's output.
    */
   public ByteBuffer[] outputBuffers;
   public boolean inputEnded;

   public AudioProcessorChain(FixedList processors) {
      this.processors = processors;
      this.activeProcessors = new ArrayList();
      this.outputBuffers = new ByteBuffer[0];
      this.inputEnded = false;
   }

   public final void flush() {
      ArrayList active = this.activeProcessors;
      active.clear();
      this.inputEnded = false;
      int index = 0;
      int outputIndex = 0;

      while(true) {
         FixedList all = this.processors;
         int total = all.size();
         if (index >= total) {
            this.outputBuffers = new ByteBuffer[active.size()];

            // getLastOutputIndex() now reads the new array, so this loop visits every active
            // stage; with none active it returns -1 and the loop is skipped.
            while(outputIndex <= this.getLastOutputIndex()) {
               this.outputBuffers[outputIndex] = ((BufferProcessor)active.get(outputIndex)).getOutput();
               ++outputIndex;
            }

            return;
         }

         BufferProcessor processor = (BufferProcessor)all.get(index);
         processor.flush();
         if (processor.isActive()) {
            active.add(processor);
         }

         ++index;
      }
   }

   public int getLastOutputIndex() {
      return this.outputBuffers.length - 1;
   }

   public final boolean isEnded() {
      // True only once input has ended, the last active stage reports ended, and that stage's
      // output buffer has been fully read.
      return this.inputEnded && ((BufferProcessor)this.activeProcessors.get(this.getLastOutputIndex())).isEnded() && !this.outputBuffers[this.getLastOutputIndex()].hasRemaining();
   }

   public final boolean hasActiveProcessors() {
      return !this.activeProcessors.isEmpty();
   }

   public final void queueInput(ByteBuffer input) {
      boolean progressed;
      // Keep passing data down the chain until no stage makes progress.
      for(boolean again = true; again; again = progressed) {
         progressed = false;
         int index = 0;

         while(true) {
            int lastIndex = this.getLastOutputIndex();
            if (index > lastIndex) {
               break;
            }

            // A stage gets new input only after its previous output has been fully consumed
            // further down the chain.
            if (!this.outputBuffers[index].hasRemaining()) {
               ArrayList active = this.activeProcessors;
               BufferProcessor processor = (BufferProcessor)active.get(index);
               if (processor.isEnded()) {
                  // An ended stage whose output is drained passes end of stream to the next stage;
                  // the last stage has no successor.
                  if (!this.outputBuffers[index].hasRemaining() && index < this.getLastOutputIndex()) {
                     ((BufferProcessor)active.get(index + 1)).queueEndOfStream();
                  }
               } else {
                  ByteBuffer source;
                  if (index > 0) {
                     source = this.outputBuffers[index - 1];
                  } else {
                     // Once the caller's input is exhausted, the first stage still gets the empty
                     // buffer, so it can keep producing output from data it already holds.
                     source = BufferProcessor.EMPTY_BUFFER;
                     if (input.hasRemaining()) {
                        source = input;
                     }
                  }

                  long consumed = source.remaining();
                  processor.queueInput(source);
                  this.outputBuffers[index] = processor.getOutput();
                  // Bytes consumed are the remaining count before minus after, e.g. 4096 before
                  // and 1024 left gives 3072.
                  consumed -= source.remaining();
                  // Consuming input or producing output counts as progress and causes another full
                  // pass.
                  if (consumed > 0L || this.outputBuffers[index].hasRemaining()) {
                     progressed = true;
                  }
               }
            }

            ++index;
         }
      }

   }

   /**
    * Two chains are equal when their processor lists have the same size and hold the same
    * instances in the same order, compared by reference; active state and buffers are ignored.
    */
   public final boolean equals(Object other) {
      boolean result = true;
      if(this == other) {
         return true;
      }

      if(!(other instanceof AudioProcessorChain)) {
         return false;
      }

      FixedList otherProcessors = ((AudioProcessorChain)other).processors;
      FixedList ownProcessors = this.processors;
      if(ownProcessors.size() != otherProcessors.size()) {
         return false;
      }

      int index = 0;
      while(true) {
         if (index >= ownProcessors.size()) {
            result = true;
            break;
         }

         if (ownProcessors.get(index) != otherProcessors.get(index)) {
            result = false;
            break;
         }

         index++;
      }

      return result;
   }

   public final int hashCode() {
      // Based only on the processors list, which is the same state equals compares.
      return this.processors.hashCode();
   }
}
