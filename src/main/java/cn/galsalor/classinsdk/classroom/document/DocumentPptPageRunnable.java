package cn.galsalor.classinsdk.classroom.document;

class DocumentPptPageRunnable implements Runnable {
    final DocumentPPTView.PptJsBridge holder;

    DocumentPptPageRunnable(DocumentPPTView.PptJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // After a user's page turn the slide's drawing is erased here and the clear is sent, so the
        // room erases it too.
        if (holder.pptView.userOperated && holder.pptView.getDrawView() != null) {
            holder.pptView.getDrawView().recycle();
            holder.pptView.sendFootPath();
        }
        // displayPage is zero-based, so page 0 shows as 1.
        holder.pptView.floatingLayer.setPositionPages(holder.pptView.displayPage + 1);
        holder.pptView.positionView.setText(String.valueOf(holder.pptView.displayPage + 1));
    }
}
